#version 150

uniform float PhaseTime;
uniform float Visibility;
uniform int Kind;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    float alpha = vertexColor.a * Visibility;
    // Billboards (1) fade out from their centre; ribbons (2) fade across their width.
    if (Kind == 1) alpha *= max(0.0, 1.0 - dot(texCoord0, texCoord0));
    if (Kind == 2) alpha *= 1.0 - abs(texCoord0.y) * (0.75 + 0.25 * sin(texCoord0.x + PhaseTime));
    if (alpha <= 0.0) discard;
    fragColor = vec4(vertexColor.rgb, alpha);
}
